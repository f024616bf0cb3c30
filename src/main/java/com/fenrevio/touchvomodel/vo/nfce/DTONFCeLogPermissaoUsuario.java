package com.fenrevio.touchvomodel.vo.nfce;


public class DTONFCeLogPermissaoUsuario {
}
