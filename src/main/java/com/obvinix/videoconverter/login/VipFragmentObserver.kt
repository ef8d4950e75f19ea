package com.obvinix.videoconverter.login
