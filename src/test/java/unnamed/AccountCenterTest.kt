package unnamed

import android.app.Activity
import android.app.Application
import com.obvinix.accountcenter.bean.input.EmailLogin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountCenterTest {

    @Test
    fun refusedSignInLeavesNoAccountSoTheTopBarStaysUnentitled() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val response = AccountCenterProvider.getAccountCenter()
            .loginWithEmail(activity, EmailLogin("user@mail.example", "secret123", true, true))

        assertEquals(601, response.code)
        assertNull(AccountHelper.getInstance().getAccountModel())
        assertNull(AccountManagerHolder.loginModel.accountModel)
    }
}
