/*
 * Gives a rural production sale record its automatically generated R2050 pre-events for
 * environment codes "1" and "2", creating only the ones its company group still lacks.
 * gerarPreEventoReinfR2050 scans the record's existing pre-events to decide which codes are
 * missing. createNewPreEvento fills each new ReinfPreEvento, and two helpers resolve its
 * environment and event type through DAOs held in static fields. Each new pre-event is marked as
 * an inclusion, dated with the record's reference period, and saved before the next is built.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfComercializacaoProducaoRural;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfComercioRural {

    /**
     * These DAOs are shared by every call and are assigned only in the static block below.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento;
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente;
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf;

    static {
        // The beans are fetched once, when the class is first initialized, so the application
        // context must be set up before any method here is first called.
        daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
        daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
        daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);
    }

    /**
     * Returns the same vo it was given, typed as Object; the work is done through saves. The
     * pre-event list must be non-null. An empty list means none exist yet, so both codes are
     * created, "2" first and then "1".
     */
    public static Object gerarPreEventoReinfR2050(ReinfComercializacaoProducaoRural vo, Usuario usuario, Empresa empresa) {

        if (vo.getPreEventosReinf().isEmpty()) {

            ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getPeriodoReferencia());
            // The event type is set here rather than inside createNewPreEvento, after the entity
            // has been built.
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

            preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getPeriodoReferencia());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);

        } else {
            // achou tracks code 1 and achouRestrito tracks code 2, counting only pre-events whose
            // company is in the same group as the empresa argument. Example: a list with a
            // same-group entry on code 1 and an other-group entry on code 2 leaves achouRestrito
            // false, so only the "2" pre-event is created. Repeated matches just set a flag again,
            // so a call creates at most one pre-event per code.
            boolean achou = false;
            boolean achouRestrito = false;

            // Verifica se o grupo da empresa já possui pré-evento nos ambientes 1 e 2 (restrito)
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                // Each entry's company, group, environment and code are dereferenced, so none may
                // be null. Codes are compared here as short values, while creation looks them up
                // by the strings "1" and "2".
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                        && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa())
                        && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }
            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getPeriodoReferencia());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }

            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getPeriodoReferencia());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return vo;
    }

    /**
     * Builds an unsaved pre-event. The empresa argument is not read; the company is taken from vo.
     * tipoProducao is the environment code to look up, and dataCadastro serves as both the
     * registration date and the validity start.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfComercializacaoProducaoRural vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        // Reads the date back from dataCadastro, so the setter above has to run first.
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setReinfComercializacaoRural(vo);
        // Each pre-event triggers its own lookup of the event type by the R2050 enum id, besides
        // the environment lookup.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2050.getEnumId()));
        return pre;
    }

    /**
     * Resolves the environment by its string code with a separate DAO query on every call.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }

}
