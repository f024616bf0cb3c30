package com.fenrevio.touchvomodel.vo.saldoestoque;


public class DTOSaldoEstoqueGeralBasico {
}
