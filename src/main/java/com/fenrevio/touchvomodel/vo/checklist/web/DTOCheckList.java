package com.fenrevio.touchvomodel.vo.checklist.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A check list filled in on the web, with its items and their photos.
 */
@Getter
@Setter
public class DTOCheckList {

    private List<DTOCheckListItem> itensCheckList = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOCheckListItem {

        private List<DTOFoto> fotos = new ArrayList<>();
        private Long identificador;
    }

    @Getter
    @Setter
    public static class DTOFoto {

        private String foto;
        private Long idFoto;
    }
}
