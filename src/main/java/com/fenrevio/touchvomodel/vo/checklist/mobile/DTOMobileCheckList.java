/*
 * A check list sent from a mobile client, nested three levels deep: the list holds signatures and
 * items, and each item holds its own photos. Every level carries an idMobile, and related records
 * are referenced by Long ids.
 */
package com.fenrevio.touchvomodel.vo.checklist.mobile;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMobileCheckList {

    private Long checkInOutVisitaIdentificador;
    /**
     * Neither list is initialized, unlike in DTOCheckList, so both may be null.
     */
    private List<DTOMobileCheckList.CheckListAssinatura> checkListAssinaturas;
    /**
     * Both timestamps are Long here, while DTOCheckList stores them as Date; the unit of the
     * number is not fixed in this class.
     */
    private Long dataCadastro;
    private Long dataHoraCheckList;
    private Long empresaIdentificador;
    private Long idMobile;
    private List<DTOMobileCheckList.CheckListItem> itensCheckList;
    private Long modeloCheckListIdentificador;
    private String observacao;
    private Long origemCheckListIdentificador;
    private Long usuarioIdentificador;

    @Getter
    @Setter
    public static class CheckListAssinatura {

        private String descricao;
        private String foto;
        private Long idMobile;
        private Short tipoAssinatura;
    }

    @Getter
    @Setter
    public static class CheckListItem {

        private List<DTOMobileCheckList.DTOMobileCheckListItemFoto> fotos;
        private Long idMobile;
        /**
         * informadoFoto is a String kept beside the fotos list; nothing ties the two together
         * here.
         */
        private String informadoFoto;
        private Long modeloCheckListItOpcaoIdentificador;
        private Long modeloCheckListItemIdentificador;
        private String observacao;
    }

    @Getter
    @Setter
    public static class DTOMobileCheckListItemFoto {

        private String foto;
        private Long idMobile;
    }
}
