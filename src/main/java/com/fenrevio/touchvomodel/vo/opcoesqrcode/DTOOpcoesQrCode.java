package com.fenrevio.touchvomodel.vo.opcoesqrcode;


public class DTOOpcoesQrCode {

    public static class DTOItemModeloQrCode {
    }

    public static class DTOItemTokenModeloQrCode {
    }
}
