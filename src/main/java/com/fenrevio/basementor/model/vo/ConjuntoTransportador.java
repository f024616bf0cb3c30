/*
 * Entity that ties a Transportador, a Motorista, an Empresa and a ComponenteFrete to a date range
 * and a Double percentage. It owns two child collections, ConjTransportadorEventos and
 * ConjuntoTranspVeiculo, which are saved and deleted along with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConjuntoTransportador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COMPONENTE_FRETE")
    private ComponenteFrete componenteFrete;
    /**
     * Both child lists cascade all operations and remove orphans. Each child's
     * conjuntoTransportador field holds the foreign key, so set it when adding a child.
     */
    @OneToMany(mappedBy = "conjuntoTransportador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConjTransportadorEventos> conjTransportadorEventos = new ArrayList<>();
    @OneToMany(mappedBy = "conjuntoTransportador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConjuntoTranspVeiculo> conjuntoTranspVeiculo = new ArrayList<>();
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * This motorista is separate from the one on each ConjuntoTranspVeiculo row, and the mapping
     * does not keep the two in step.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTORISTA")
    private Motorista motorista;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR_AGREGADO")
    private Transportador transportadorAgregado;
    /**
     * Stored as a binary floating-point Double, with no scale or range set by the mapping.
     */
    private Double vrPercentualFrete;
}
