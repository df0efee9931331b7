/*
 * An activity with no members of its own, inheriting all its behavior from AppCompatActivity.
 */
package ir.lormevel.vojoohat;

import android.support.v7.app.AppCompatActivity;

public class Intro extends AppCompatActivity {
}
