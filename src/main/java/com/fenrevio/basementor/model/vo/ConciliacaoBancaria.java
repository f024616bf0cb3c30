/*
 * JPA entity for a ConciliacaoBancaria run over a date range, tied to a company and a
 * ContaValores, which owns its per-day ConciliacaoBancariaDia records and cascades saves and
 * deletes to them.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConciliacaoBancaria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Stored as a large-object text column rather than a bounded string column.
     */
    @Lob
    private String caminhoArquivo;
    /**
     * Days point back through conciliacaoBancaria; dropping one from this list deletes it and,
     * through its own cascade, its extract and movement items.
     */
    @OneToMany(mappedBy = "conciliacaoBancaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConciliacaoBancariaDia> conciliacaoBancariaDia = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALORES")
    private ContaValores contaValores;
    private Date dataFinal;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short gerarBloqueioMovBancario;
    private Date dataCadastro;
    private Short statusConciliacaoBancaria;

    public ConciliacaoBancaria() {
    }
}
