package com.fenrevio.basementorclientwebservices.tray.model.token;


public class TrayToken {
}
