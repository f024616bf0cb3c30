/*
 * Builds a DTOPreferencias for a user and a controller class, filling only its table preferences
 * through HelperPreferenciasTabela.
 */
package com.fenrevio.basementorservice.components.preferencias;

import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.helpers.impl.preferenciastabela.HelperPreferenciasTabela;
import com.fenrevio.touchvomodel.temp.preferencias.DTOPreferencias;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompPreferencias {

    @Autowired
    HelperPreferenciasTabela helperPreferenciasTabela;

    public DTOPreferencias buildPreferences(Class controller, Usuario user) {
        DTOPreferencias dtoPreferencias = new DTOPreferencias();
        // Preferences are looked up by the controller's canonical class name together with the
        // user.
        dtoPreferencias.setPreferenciasTabelas(helperPreferenciasTabela.getPreferenciasTabela(controller.getCanonicalName(), user));
        return dtoPreferencias;
    }

}
