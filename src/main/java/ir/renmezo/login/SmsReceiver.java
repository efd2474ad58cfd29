package ir.renmezo.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import ir.renmezo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the 5-digit confirm code out of an incoming SMS and passes it on under the intent_filter
 * action with the extra "msgs", where ConfirmCodeFragment fills its five fields from it.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) return;

        // A long message can arrive in several parts, so the bodies are joined first.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }

        // The first run of exactly five digits is the code; a message without one is ignored.
        Matcher matcher = Pattern.compile("(?<![0-9])[0-9]{5}(?![0-9])").matcher(body);
        if (matcher.find()) {
            Intent code = new Intent(context.getString(R.string.intent_filter));
            code.setPackage(context.getPackageName());
            code.putExtra("msgs", matcher.group());
            context.sendBroadcast(code);
        }
    }
}
