/*
 * Looks up Embarcacao entities through the DAO that the constructor passes to the generic service
 * base. Both finders return null without querying when ToolMethods.isStrWithData rejects the text.
 * findByIdentificacao picks the identification or the description query by the length of the text.
 */
package com.fenrevio.basementorservice.service.impl.embarcacao;

import com.fenrevio.basementor.model.vo.Embarcacao;
import com.fenrevio.basementorservice.dao.impl.DaoEmbarcacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEmbarcacaoImpl extends ServiceGenericEntityImpl<Embarcacao, Long, DaoEmbarcacaoImpl> {

    @Autowired
    public ServiceEmbarcacaoImpl(DaoEmbarcacaoImpl dao) {
        super(dao);
    }

    public Embarcacao findByDescricao(String descricao) {
        if (!ToolMethods.isStrWithData(descricao)) {
            return null;
        }
        return getDao().findByDescricao(descricao);
    }

    public Embarcacao findByIdentificacao(String identificacao) {
        if (!ToolMethods.isStrWithData(identificacao)) {
            return null;
        }
        Embarcacao found = null;
        // Short values are treated as identification codes, longer ones as descriptions
        if (identificacao.length() <= 10) {
            found = getDao().findByIdentificacao(identificacao);
        } else {
            found =  getDao().findByDescricao(identificacao);
        }
        return found;
    }
}
