package com.fenrevio.touchvomodel.vo.checklist.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOCheckList {

    @Getter
    @Setter
    public static class DTOCheckListItem {

        private List<DTOCheckList.DTOFoto> fotos;
        private Long identificador;
    }

    @Getter
    @Setter
    public static class DTOFoto {

        private String foto;
        private Long idFoto;
    }
}
