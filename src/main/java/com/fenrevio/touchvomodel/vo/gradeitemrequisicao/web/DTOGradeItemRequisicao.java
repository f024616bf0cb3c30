package com.fenrevio.touchvomodel.vo.gradeitemrequisicao.web;


public class DTOGradeItemRequisicao {
}
