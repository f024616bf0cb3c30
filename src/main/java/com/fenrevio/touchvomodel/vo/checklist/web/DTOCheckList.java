/*
 * Holds the same check-list shape as DTOMobileCheckList, with these differences: timestamps are
 * Dates, idMobile is a BigInteger, signatures are reduced to a list of Long ids, and a further
 * list records ids of generated relationships. Every list here starts empty, so callers can add to
 * it without null checks.
 */
package com.fenrevio.touchvomodel.vo.checklist.web;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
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
    private Long identificador;
    private Date dataHoraCheckList;
    private Long empresaIdentificador;
    private Long origemCheckListIdentificador;
    private Long usuarioIdentificador;
    private Long checkInOutVisitaIdentificador;
    private Date dataCadastro;
    /**
     * BigInteger while the mobile classes use Long. BigInteger.valueOf(long) converts one way;
     * longValueExact() converts back and throws if the value is outside the Long range.
     */
    private BigInteger idMobile;
    private Long modeloCheckListIdentificador;
    private String observacao;
    /**
     * Only ids are kept, not the descriptions, images or types carried by
     * DTOMobileCheckList.CheckListAssinatura.
     */
    private List<Long> checkListAssinaturas = new ArrayList<>();
    private List<Long> relacionamentosGerados = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOCheckListItem {

        private List<DTOFoto> fotos = new ArrayList<>();
        private Long identificador;
        private Long checkListIdentificador;
        /**
         * indice is stored per item; nothing checks it against the item's position in the list.
         */
        private Integer indice;
        private Long modeloCheckListItOpcaoIdentificador;
        private Long modeloCheckListItemIdentificador;
        private String observacao;
        private BigInteger idMobile;
        private String informadoFoto;
    }

    @Getter
    @Setter
    public static class DTOFoto {

        private String foto;
        /**
         * A photo here carries idFoto, whereas the mobile photo rows carry idMobile.
         */
        private Long idFoto;
    }
}
