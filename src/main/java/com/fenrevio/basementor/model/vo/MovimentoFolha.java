/*
 * Maps a stored record for one Colaborador and Empresa within an AberturaPeriodo, holding many
 * Double amounts plus the Short flags gerarFinanceiro and finalizado. It owns ItemMovimentoFolha
 * lines, Rubricas1200 and Rubricas1210 rows and ItemLancGerencialFolha entries, all saved with it
 * by cascade. Nothing in this class derives one amount from another, so whoever fills them keeps
 * them consistent; Lombok generates the accessors and the id comes from a sequence.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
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
public class MovimentoFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ABERTURA_PERIODO")
    private AberturaPeriodo aberturaPeriodo;
    private Double aliqInss13Sal;
    private Double aliqInssFerias;
    private Double aliqInssSalario;
    private Double baseEmpresaColaborador;
    private Double bcFgts13Sal;
    private Double bcInss13Sal;
    private Double bcInssFerias;
    private Double bcInssSalario;
    private Double bcIrrfSalario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_SEFIP")
    private CategoriaSefip categoriaSefip;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    /**
     * Typed as java.sql.Timestamp rather than java.util.Date, so values set here must be Timestamp
     * instances.
     */
    private Timestamp dataAtualizacao;
    private Double diasFeriados;
    private Double diasFolgas;
    private Double diasTrabalhados;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short gerarFinanceiro;
    /**
     * The item, Rubricas1200 and Rubricas1210 lists use orphanRemoval: dropping a child from its
     * list deletes its row at flush, and each child's movimentoFolha field owns the link and must
     * be set.
     */
    @OneToMany(mappedBy = "movimentoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemMovimentoFolha> itensMovimentoFolha = new ArrayList<>();
    /**
     * No orphanRemoval here: removing an entry from this list does not delete its row; only
     * deleting the whole MovimentoFolha cascades a delete to it.
     */
    @OneToMany(mappedBy = "movimentoFolha", cascade = CascadeType.ALL)
    private List<ItemLancGerencialFolha> lancsGerenciais = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PAGAMENTO_FOLHA_COMPLEMENTAR")
    private PagamentoFolhaComplementar pagamentoFolhaComplementar;
    @OneToMany(mappedBy = "movimentoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Rubricas1200> rubricas1200 = new ArrayList<>();
    @OneToMany(mappedBy = "movimentoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Rubricas1210> rubricas1210 = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_FOLHA")
    private StatusFolha statusFolha;
    private Double vrFgts13Sal;
    private Double vrFgtsFerias;
    private Double vrFgtsSalario;
    private Double vrInss13Sal;
    private Double vrInssFerias;
    private Double vrInssSalario;
    private Double vrIrrf13Sal;
    private Double vrIrrfFerias;
    private Double vrIrrfSalario;
    private Double vrSalarioLiquido;
    private Short finalizado;
    private Double valorPis;
}
