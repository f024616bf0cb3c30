/*
 * JPA entity for SituacaoCotacaoCompra. It holds a description, two text settings, a Short ativo
 * field and a list of user-group link rows that it owns. Lombok generates every getter and setter.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SituacaoCotacaoCompra implements InterfaceVO {

    /**
     * The persistence provider fills this from a database sequence when the entity is persisted.
     * On a new instance it stays null until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The column name is set explicitly, so renaming the field does not move the value to another
     * column.
     */
    @Column(name = "DESATIVAR_NECESSIDAD_RELACIONAD")
    private String desativarNecessidadeRelacionada;
    private String descricao;
    private String encerrarCotacao;
    /**
     * SituacaoCotacaoCompraGrupoUsu.situacaoCotacaoCompra holds the foreign key, so a row added
     * here is linked only if that field is set too. Removing a row from the list deletes it.
     */
    @OneToMany(mappedBy = "situacaoCotacaoCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SituacaoCotacaoCompraGrupoUsu> grupoUsuarios = new ArrayList<>();
    private Short ativo;
}
