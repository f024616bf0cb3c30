/*
 * Carries an NFC-e consumer's nome, email, cpfCnpj and passaporte as nullable Strings.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeConsumidor {

    private String cpfCnpj;
    private String email;
    private String nome;
    private String passaporte;
}
