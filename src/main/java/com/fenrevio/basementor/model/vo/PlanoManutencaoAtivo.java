/*
 * Asset maintenance plan. It holds the service type, control type and control point, periodicity,
 * limits and priority, and owns its AtivoDataUltimaManutencao and SetorExecutanteServicos rows
 * through cascaded inverse lists. Identity depends only on the database identifier, and the hash
 * is a class constant, so an instance keeps the same hash before and after it is saved.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class PlanoManutencaoAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @OneToMany(mappedBy = "planoManutencaoAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AtivoDataUltimaManutencao> ativos = new ArrayList<>();
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Double limite;
    private Double limiteAlerta;
    private Integer periodicidade;
    private Short prioridade;
    private Short reservarEstoque;
    @OneToMany(mappedBy = "planoManutencaoAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SetorExecutanteServicos> setorExecutantesServicos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CONTROLE")
    private TipoControle tipoControle;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PONTO_CONTROLE")
    private TipoPontoControle tipoPontoControle;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_SERVICO")
    private TipoServico tipoServico;
    private Short ativo;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the plans read for
     * the readings are compared with those of the orders saved in a transaction of their own.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlanoManutencaoAtivo)) {
            return false;
        }
        // The getter is read rather than the field, so a Hibernate proxy (a subclass, which also
        // passes the instanceof test above) yields its identifier. Two new plans with null ids are
        // never equal, while two loads of id 7 are equal.
        Long id = getIdentificador();
        return id != null && id.equals(((PlanoManutencaoAtivo) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Constant for the class, so the hash does not change when persist assigns the identifier
        // and equal plans always share it. As a result, every plan falls into one hash bucket, and
        // sets compare elements with equals one by one.
        return PlanoManutencaoAtivo.class.hashCode();
    }
}
