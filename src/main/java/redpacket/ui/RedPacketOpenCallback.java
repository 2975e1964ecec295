package redpacket.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.chat.uikit.red.RedPacketDetailActivity;

import callback.ApiCallback;

/**
 * Handles the open result. Code 200 opens the detail page and closes the dialog. Any other code
 * shows the message and hides the open button.
 */
class RedPacketOpenCallback implements ApiCallback {
    private final RedPacketDialog dialog;

    RedPacketOpenCallback(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int code, String message) {
        if (code == 200) {
            Toast.makeText(dialog.getContext(), "抢红包成功!", Toast.LENGTH_SHORT).show();
            Intent intent = RedPacketDetailActivity.createIntent(dialog.getContext());
            intent.putExtra("envelope_id", dialog.getEnvelopeId());
            dialog.getContext().startActivity(intent);
            dialog.dismiss();
        } else {
            dialog.getBinding().openBtn.setEnabled(true);
            dialog.getBinding().contentTv.setText(message);
            dialog.getBinding().openBtn.setVisibility(View.INVISIBLE);
        }
        // This runs for every result code, success or not.
        RedPacketStatus.setOpened(dialog.getContext(), dialog.getEnvelopeId(), true);
    }
}
