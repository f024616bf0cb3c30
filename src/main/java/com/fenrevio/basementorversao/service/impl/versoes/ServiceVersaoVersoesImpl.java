package com.fenrevio.basementorversao.service.impl.versoes;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorversao.dao.DaoVersoesImpl;
import com.fenrevio.basementorversao.model.Versoes;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Versions of the maker's systems applied to this database.
 */
@Service
public class ServiceVersaoVersoesImpl extends ServiceGenericEntityImpl<Versoes, Long, DaoVersoesImpl> {

    @Autowired
    public ServiceVersaoVersoesImpl(DaoVersoesImpl dao) {
        super(dao);
    }

    /**
     * The current (highest) version of the system, or null when no version of it was applied.
     */
    public DTOInfoVersao getVersaoSistema(EnumConstTipoSistemasTouch tipoSistema) {
        Long codigo = getDao().getCodigoVersaoAtual(tipoSistema.value);
        if (codigo == null) {
            return null;
        }
        DTOInfoVersao info = new DTOInfoVersao();
        info.setCodigo(codigo);
        return info;
    }
}
