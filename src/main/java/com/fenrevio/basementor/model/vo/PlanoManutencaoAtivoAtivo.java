/*
 * Record that links one PlanoManutencaoAtivo to a GeracaoOrdemServicoPlanoManutencao, with company
 * and registration date. It owns AtivoTipoPontoControle rows keyed by the child's
 * planoManutencaoAtivoAtivo field.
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
public class PlanoManutencaoAtivoAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Full cascade with orphan removal: control-point rows are saved with this record, and deleted
     * when removed from the list or when this record is deleted. The many-to-one parents do not
     * cascade, so they must already be persisted.
     */
    @OneToMany(mappedBy = "planoManutencaoAtivoAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AtivoTipoPontoControle> ativoTipoPontoControle = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERA_ORDEM_SERVI_PLANO_MANUT")
    private GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_MANUTENCAO_ATIVO")
    private PlanoManutencaoAtivo planoManutencaoAtivo;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public PlanoManutencaoAtivoAtivo() {
    }
}
