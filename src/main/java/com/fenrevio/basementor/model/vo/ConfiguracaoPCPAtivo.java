/*
 * Entity with a descricao, a Short ativo value and a many-to-many list of Equipamento rows, linked
 * through the join table CONF_PCP_ATIVO_EQUIPAMENTO.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ConfiguracaoPCPAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This side owns the join table. Adding or removing an Equipamento in the list inserts or
     * deletes only the link row, never the Equipamento itself, because no cascade is set.
     */
    @ManyToMany
    @JoinTable(name = "CONF_PCP_ATIVO_EQUIPAMENTO", joinColumns = @JoinColumn(name = "ID_CONFIGURACAO_PCP_ATIVO"), inverseJoinColumns = @JoinColumn(name = "ID_EQUIPAMENTO"))
    private List<Equipamento> equipamentos = new ArrayList<>();
    private Short ativo;
    private String descricao;
}
