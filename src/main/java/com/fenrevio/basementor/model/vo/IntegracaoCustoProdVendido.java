/*
 * Persists one IntegracaoCustoProdVendido run for a company and a date range, with Short option
 * flags and the per-date child rows it produced. It also points to a BloqueioAlteracaoEstoque,
 * which is persisted and deleted together with the run.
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
public class IntegracaoCustoProdVendido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short gerarContabil;
    private Short gerarGerencial;
    private Short gerarLancAnalitico;
    /**
     * The child's integracaoCustoProdVendido field is the owning side. A child removed from this
     * list is deleted on flush.
     */
    @OneToMany(mappedBy = "integracaoCustoProdVendido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<IntegCustoProdVendidoData> itemIntegCustoProdVendData = new ArrayList<>();
    private Short tipoProcDevolucoes;
    /**
     * Cascade ALL reaches the lock, so removing this run also removes the referenced lock row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BLOQUEIO_ALTERACAO_ESTOQUE")
    private BloqueioAlteracaoEstoque bloqueioAlteracaoEstoque;
}
