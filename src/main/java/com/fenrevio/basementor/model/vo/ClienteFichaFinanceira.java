/*
 * Persistent customer credit record owning four cascaded lists: data lines, supplier references,
 * authorised persons and partners. Each child row holds the foreign key, and the Cliente reaches
 * this record through its fichaFinanceira link.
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
public class ClienteFichaFinanceira implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * mappedBy names differ per list: clienteFichaFinanceira for data lines and persons,
     * fichaFinanceira for suppliers and partners, each matching the child's field name.
     */
    @OneToMany(mappedBy = "clienteFichaFinanceira", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteFichaFinanceiraDados> dadosFichaFinanceira = new ArrayList<>();
    @OneToMany(mappedBy = "fichaFinanceira", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteFichaFinanceiraFornecedor> fornecedores = new ArrayList<>();
    @OneToMany(mappedBy = "clienteFichaFinanceira", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteFichaFinanceiraPessoa> pessoasAutorizadas = new ArrayList<>();
    @OneToMany(mappedBy = "fichaFinanceira", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ClienteFichaFinanceiraSocio> sociosAutorizadas = new ArrayList<>();
    /**
     * Separate back link in ID_CLIENTE; Cliente's own link writes ID_FICHA_FINANCEIRA, so the
     * caller keeps the two in step.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Cliente cliente;

    public ClienteFichaFinanceira() {
    }
}
