package com.privenex.office.uxcontrol.accessory;

public class AccessoryActivity extends androidx.appcompat.app.AppCompatActivity {
}
