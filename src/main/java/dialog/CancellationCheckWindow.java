/*
 * Cancellation_Check_tag: the last question before the account is deleted. The provider closes it
 * once the cancellation has succeeded.
 */
package dialog;

import android.app.Activity;
import android.view.ViewGroup;

import callback.ConfirmCallback;
import com.common.game.R;

public class CancellationCheckWindow extends CallbackWindow {

    public CancellationCheckWindow(Activity activity, String tag) {
        super(activity, tag, R.layout.com_login_cancellation_check);
    }

    @Override
    public void onContentInflated(ViewGroup viewGroup) {
        viewGroup.findViewById(R.id.com_login_cancellation_confirm).setOnClickListener(v -> ((ConfirmCallback) callback).onConfirm());
    }
}
