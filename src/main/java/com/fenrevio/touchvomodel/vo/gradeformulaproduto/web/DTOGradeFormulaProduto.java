package com.fenrevio.touchvomodel.vo.gradeformulaproduto.web;


public class DTOGradeFormulaProduto {

    public static class DTOItemGradeFormulaProduto {
    }
}
