/*
 * JPA entity for one event row that lazily belongs to an EsocLoteEventos and to an EsocPreEvento.
 * It carries a generation date, numeric and text status values, a receipt number, its sequence
 * number within the group and a tag id. EsocLoteEventos maps its eventos list to esocLoteEventos,
 * so this entity's field holds the foreign key that actually links the two.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EsocEvento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataGeracao;
    private String descricaoStatus;
    private String descricaoStatusDetalhada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_LOTE_EVENTOS")
    private EsocLoteEventos esocLoteEventos;
    private String nrRecibo;
    private Integer nrSeqEvtLote;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_EVENTO")
    private EsocPreEvento preEvento;
    private Long status;
    private String idTagEventoEsocial;

    public EsocEvento() {
    }
}
