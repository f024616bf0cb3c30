/*
 * Persists one payment-form entry of a GrupoDeBaixa and acts as the hub its items hang from. Title
 * settlements, advance settlements, third-party cheques and bank movements are child lists it owns
 * and cascades to. Accounts, a bordero and two parent groups are lazy links it only points to.
 * Saving or deleting an entry carries all its child rows with it, while the linked records stay
 * untouched.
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
import javax.persistence.OneToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GrupoDeBaixaFormas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short agrupamento;
    @OneToMany(mappedBy = "grupoDeBaixaFormas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BaixaTitulo> baixaTitulo = new ArrayList<>();
    @OneToMany(mappedBy = "grupoDeBaixaFormas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BaixaTituloAntecipado> baixaTitulosAntecipados = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BORDERO_TITULOS")
    private BorderoTitulos borderoTitulos;
    /**
     * ChequeTerceiros is linked twice, through separate fields grupoDeBaixaFormasPag and
     * grupoDeBaixaFormasRec. Each list follows only its own field, so one cheque can sit in the
     * Pag list of one entry and the Rec list of another.
     */
    @OneToMany(mappedBy = "grupoDeBaixaFormasPag", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ChequeTerceiros> chequeTerceirosPag = new ArrayList<>();
    @OneToMany(mappedBy = "grupoDeBaixaFormasRec", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ChequeTerceiros> chequeTerceirosRec = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR")
    private ContaValores contaValor;
    /**
     * A second ContaValores link with its own column, independent of contaValor, so the two may
     * point to different accounts.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR_TROCO")
    private ContaValores contaValorTroco;
    private Short formaPagamento;
    /**
     * Uses a column separate from ID_GRUPO_DE_BAIXA below. GrupoDeBaixa's own list is mapped only
     * by grupoDeBaixa, so rows reached through this link do not appear in that group's list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_BAIXA_COMPENSACAO")
    private GrupoDeBaixa grupoBaixaCompensacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA")
    private GrupoDeBaixa grupoDeBaixa;
    /**
     * Inverse one-to-one with no cascade: the integration row holds the key, and it is saved and
     * deleted on its own.
     */
    @OneToOne(mappedBy = "grupoDeBaixaFormas", fetch = FetchType.LAZY)
    private IntegracaoBaixaTituloGrupoBaixaFormas integracaoBaixaTituloGrupoBaixaFormas;
    @OneToMany(mappedBy = "grupoDeBaixaFormas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<MovimentoBancario> movimentoBancario = new ArrayList<>();

    /**
     * Kept for JPA, which instantiates loaded rows through a no-argument constructor.
     */
    public GrupoDeBaixaFormas() {
    }
}
