/*
 * Stores a manufacturer's name and update date and owns the FabricanteFornecedor rows that pair it
 * with suppliers.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class Fabricante implements InterfaceVO {

    /**
     * Column ID_FABRICANTE is the key that FabricanteFornecedor joins through its own
     * ID_FABRICANTE column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_FABRICANTE")
    private Long identificador;
    /**
     * A pairing removed from this list is deleted; a new one must have its fabricante set to this
     * object to be stored linked.
     */
    @OneToMany(mappedBy = "fabricante", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FabricanteFornecedor> fornecedores = new ArrayList<>();
    private String nome;
    private Date dataAtualizacao;
}
