/*
 * JPA entity for one ART of a TecnicoAgricolaCREA, holding its number, series, type, dates, a
 * prescription number range and sync dates. It owns the ID_TECNICO_AGRICOLA_CREA key behind the
 * CREA's tecnicoAgrART list.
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
public class TecnicoAgricolaART implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    private String codSincronizacao;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSisTerc;
    private Date dataFim;
    private Date dataIn;
    /**
     * The prescription range is two Longs, nrReceitaIn to nrReceitaFim, while nrUltimaReceita is
     * text.
     */
    private Long nrReceitaFim;
    private Long nrReceitaIn;
    private String nrUltimaReceita;
    private Integer numeroART;
    private String serie;
    private Short tipoArtTrt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TECNICO_AGRICOLA_CREA")
    private TecnicoAgricolaCREA tecnicoAgricolaCrea;
}
