package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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

@Entity
@Table(name = "UNIDADE_FAT_FORN")
@Getter
@Setter
public class UnidadeFatFornecedor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_UNIDADE_FAT_FORN")
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR")
    private Fornecedor fornecedor;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private Short unidadeFatPadrao;
    private Date dataAtualizacao;

    public UnidadeFatFornecedor() {
    }

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): a quotation item built from its DTO is checked for a supplier that is
     * already listed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UnidadeFatFornecedor)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((UnidadeFatFornecedor) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return UnidadeFatFornecedor.class.hashCode();
    }
}
