package com.fenrevio.touchvomodel.vo.empresa;


public class DTOEmpresaRes {
}
