package com.OBRERIO.traderonline.ui.emailseller;

/**
 * Lead form asking for a video chat. The contact form shows its day and time spinners for the
 * video-chat contact type and requires a phone number.
 */
public class VideoChatRequestActivity extends EmailSellerActivity {
}
