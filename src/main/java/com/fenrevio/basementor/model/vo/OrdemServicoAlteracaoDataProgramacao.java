/*
 * A JPA entity recording one change to a service order's programmed date. It keeps the previous
 * timestamp and a registration date, plus lazy links, none of them cascading, to the company, the
 * OrdemServico and a GeracaoOrdemServicoPlanoManutencao.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table is named explicitly here rather than taken from the class name.
 */
@Entity
@Table(name = "ORD_SERV_ALTERACAO_DT_PROGRAMAC")
@Getter
@Setter
public class OrdemServicoAlteracaoDataProgramacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERA_ORDEM_SERVI_PLANO_MANUT")
    private GeracaoOrdemServicoPlanoManutencao geracaoOrdemServicoPlanoManutencao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    private OrdemServico ordemServico;
    private Date dataCadastro;
    private Timestamp dataProgramacaoAntiga;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public OrdemServicoAlteracaoDataProgramacao() {
    }
}
