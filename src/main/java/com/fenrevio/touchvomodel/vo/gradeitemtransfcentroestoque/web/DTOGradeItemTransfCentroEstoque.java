package com.fenrevio.touchvomodel.vo.gradeitemtransfcentroestoque.web;


public class DTOGradeItemTransfCentroEstoque {
}
