package com.obvinix.videoconverter.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.NavHostFragment
import com.obvinix.base.component.BaseActivity
import com.obvinix.videoconverter.R
import unnamed.AccountCenter

/**
 * Hosts the login pages (res/xml/login_navigation). A signed-in account, or the extra "isLogin"
 * that the subscribe screens pass, opens the user page instead of the login page.
 */
class LoginActivity : BaseActivity() {

    // A purchase started from the user page comes back with "SubscribeResult"; the user page is
    // then opened again so it shows the account anew.
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data?.getBooleanExtra("SubscribeResult", false) == true) {
                navController().navigate(R.id.navigation_user)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val signedIn = intent.getBooleanExtra("isLogin", false) || AccountCenter.getInstance().getAccountModel() != null
        if (savedInstanceState == null && signedIn) {
            val navController = navController()
            navController.graph = navController.graph.apply { startDestination = R.id.navigation_user }
        }
    }

    fun launchForResult(intent: Intent) {
        resultLauncher.launch(intent)
    }

    private fun navController() =
        (supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment).navController
}
