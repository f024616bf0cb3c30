package com.fenrevio.touchvomodel.vo.protocoloatendimento;


public class DTOProtocoloAtendimento {
}
