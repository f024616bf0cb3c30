/*
 * JPA entity for an accounting batch of Lancamento entries, with its date, number, origin,
 * indicator, credit and debit totals, and links to an Empresa and a GrupoEmpresa.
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
public class LoteContabil implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataLote;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    /**
     * Each Lancamento holds the foreign key; removing one from this list deletes it, and saving or
     * deleting the batch carries to all of its entries.
     */
    @OneToMany(mappedBy = "loteContabil", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Lancamento> lancamentos = new ArrayList<>();
    private Date dataCadastro;
    private Integer indicador;
    private Short origem;
    /**
     * The totals are stored fields, and nothing in this class recomputes them when lancamentos
     * change.
     */
    private Double totalCreditos;
    private Double totalDebitos;
    private Long numeroLote;

    public LoteContabil() {
    }
}
