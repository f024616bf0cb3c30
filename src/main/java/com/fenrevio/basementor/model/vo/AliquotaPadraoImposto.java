/*
 * Persists a default tax rate: a value and an application type, valid between an initial and a
 * final date, tied to a reference rate and to a city or a state.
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
public class AliquotaPadraoImposto implements InterfaceVO {

    /**
     * Drawn from a database sequence on first save.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short tipoAplicacao;
    private Double valor;
    /**
     * Lazy link to the reference rate that this default rate is set against.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ALIQUOTA_REFERENCIA")
    private AliquotaReferenciaImposto aliquotaReferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CIDADE")
    private Cidade cidade;
    /** The state of a state-wide rate; city rates use cidade. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FEDERATIVA")
    private UnidadeFederativa unidadeFederativa;
    private Date dataFinal;
    private Date dataInicial;
}
