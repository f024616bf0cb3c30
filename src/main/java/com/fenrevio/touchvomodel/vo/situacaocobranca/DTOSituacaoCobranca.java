package com.fenrevio.touchvomodel.vo.situacaocobranca;


public class DTOSituacaoCobranca {
}
