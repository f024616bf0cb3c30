package com.fenrevio.touchvomodel.vo.leituraarquivoponto;


public class DTOItemLeituraArquivoPonto {
}
