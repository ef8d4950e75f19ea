/*
 * Declares no properties or members; it has only the default constructor.
 */
package com.obvinix.accountcenter.bean

class ResetPasswordModel
