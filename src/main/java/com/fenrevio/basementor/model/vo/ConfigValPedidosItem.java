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
public class ConfigValPedidosItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES")
    private AvaliadorExpressoes avaliadorExpressoes;
    private String descricao;
    @OneToMany(mappedBy = "configValPedidosItem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ConfigValPedidosItGrupo> grupoUsuarios = new ArrayList<>();
    private Integer tipoValPedidos;
    private Short tipoValidacao;

    /**
     * The same record when the identifiers are the same (a lazy proxy or a copy read in another
     * session included): the release entries of an order being saved are matched with the rules of
     * the cached billing options.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigValPedidosItem)) {
            return false;
        }
        Long id = getIdentificador();
        return id != null && id.equals(((ConfigValPedidosItem) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return ConfigValPedidosItem.class.hashCode();
    }
}
