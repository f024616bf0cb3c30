package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class CentroEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_CENTRO_ESTOQUE")
    private Long identificador;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short tipoEstProprioTerceiros;
    @OneToMany(mappedBy = "centroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GrupoUsuarioCentroEstoque> usuarios = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_CADASTRO_ENDERECO")
    private WmsCadastroEndereco wmsCadastroEndereco;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARCEIRO")
    private Pessoa parceiro;
    private Short tipoCentroEstoque;
    private String codigoSincronizacao;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the stock reservation of an order being saved matches its stored transfers
     * by origin and destination.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CentroEstoque)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((CentroEstoque) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return CentroEstoque.class.hashCode();
    }

    /**
     * The centre's description, as the messages and labels that name a stock centre show it.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
