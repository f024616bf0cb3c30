/*
 * Event within a prospecting: scheduling and event dates, commercial phase, the person and user
 * involved, and an observation. It owns its filled-in item values, which are deleted with it.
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
public class ProspeccaoPessoasEvt implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Nullable Short flag; the mapping itself gives it no fixed set of values.
     */
    private Short criarRelacionamento;
    private Date dataAgendamento;
    private Date dataEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_COMERCIAL")
    private FaseComercial faseComercial;
    /**
     * Filled through ProspeccaoPessoasEvtItem.prospeccaoPessoasEvt; items dropped from the list
     * are deleted.
     */
    @OneToMany(mappedBy = "prospeccaoPessoasEvt", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ProspeccaoPessoasEvtItem> itensEvento = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_EVENTO")
    private Pessoa pessoaEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROSPECCAO_PESSOAS")
    private ProspeccaoPessoas prospeccaoPessoas;
    /**
     * Cascades persist and merge only. Saving an event with a new RelacionamentoPessoa inserts
     * that row, while deleting the event keeps it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_RELACIONAMENTO_PESSOA")
    private RelacionamentoPessoa relacionamentoPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;

    /**
     * No-argument constructor that JPA uses to create instances.
     */
    public ProspeccaoPessoasEvt() {
    }
}
