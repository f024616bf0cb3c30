/*
 * One person's line in a cooperative-member value calculation: it holds the Pessoa, an optional
 * Cliente, the running valor, two Short flags and the ItemTituloApuracCooperado rows that feed
 * that value.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * The table name is set explicitly instead of being derived from the class name.
 */
@Entity
@Table(name = "IT_APURACAO_VALORES_COOPERADOS")
@Getter
@Setter
public class ItemApuracaoValoresCooperados implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * Each title row points back through its itemApuracaoCooperado field. Removing a title here
     * deletes it, but valor is a plain field, so it is not recomputed automatically.
     */
    @OneToMany(mappedBy = "itemApuracaoCooperado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemTituloApuracCooperado> titulos = new ArrayList<>();
    /** Starts at 0: the person's titles are added to (payables) or taken from (receivables) it. */
    private Double valor = 0.0;
    /**
     * Lazy and without cascade, like pessoa, so both must exist before this row is saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;
    /**
     * Short flags with no default, so they start null, unlike valor, which starts at 0.0.
     */
    private Short debitoContaGerado;
    private Short tipoCobrancaApuracao;

    public ItemApuracaoValoresCooperados() {
    }
}
