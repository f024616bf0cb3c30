/*
 * JPA entity with contact strings and one lazy many-to-one link to an Endereco through
 * ID_ENDERECO_RETIRADA.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class LocalRetiradaNFPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String cnpjEnderecoRetirada;
    private String emailEnderecoRetirada;
    /**
     * Every JPA operation cascades to this Endereco, so removing this row also removes the
     * referenced Endereco. The address is fetched on first access, not together with the row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_RETIRADA")
    private Endereco enderecoRetirada;
    private String inscEstEnderecoRetirada;
    private String nomeEnderecoRetirada;
    private String telefone;
}
