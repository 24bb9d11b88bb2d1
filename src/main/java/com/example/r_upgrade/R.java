package com.example.r_upgrade;

public final class R
{

    private R()
    {
    }

    public static final class string
    {

        public static int r_upgrade_download_failed = 0x7f0f007c;
        public static int r_upgrade_download_finish = 0x7f0f007d;
        public static int r_upgrade_download_paused = 0x7f0f007e;
        public static int r_upgrade_download_planTime = 0x7f0f007f;
        public static int r_upgrade_download_speech = 0x7f0f0080;

        private string()
        {
        }

    }

    public static final class xml
    {

        public static int provider_paths = 0x7f120006;

        private xml()
        {
        }

    }
}
