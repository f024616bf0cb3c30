package com.fenrevio.touchvomodel.vo.beneficiariopensaoalimenticia.web;


public class DTOBeneficiarioPensaoAlimenticia {
}
