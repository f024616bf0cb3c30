/*
 * JPA entity that also implements InterfaceVOEsocial. It refers lazily to an Empresa and a Pessoa
 * and owns a list of EsocPreEvento rows that are saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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

@Entity
@Table(name = "ESOC_CADASTRO_LOTACAO_TRIBUTARI")
@Getter
@Setter
public class EsocCadastroLotacaoTributaria implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * mappedBy must match the field name on EsocPreEvento exactly as it is spelled there,
     * lotacaoTrbutaria. That child field, not this list, writes the foreign key.
     */
    @OneToMany(mappedBy = "lotacaoTrbutaria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    /**
     * tipoLotacao is a plain Long column, not a reference to another entity.
     */
    private Long tipoLotacao;
    private String codigo;
    private String codigoFpas;
    private String codigoTerceiros;
}
