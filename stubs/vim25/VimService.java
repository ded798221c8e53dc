package vim25;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.transport.http.HTTPConduit;

/**
 * Creates SOAP ports for VimPortType. The endpoint address is set by the caller in the port's
 * request context; TLS uses the JVM's default HTTPS socket factory and hostname verifier.
 */
public class VimService {

	/**
	 * Unlike the generated VimService, this is not a Service subclass, and it builds ports without
	 * a WSDL.
	 */
	private static final QName SERVICE = new QName(VimPortType.NS, "VimService");
	private static final QName PORT = new QName(VimPortType.NS, "VimPort");

	public VimPortType getVimPort() {
		VimPortType port = Service.create(SERVICE).getPort(PORT, VimPortType.class);
		HTTPConduit conduit = (HTTPConduit) ClientProxy.getClient(port).getConduit();
		TLSClientParameters tls = new TLSClientParameters();
		tls.setUseHttpsURLConnectionDefaultSslSocketFactory(true);
		tls.setUseHttpsURLConnectionDefaultHostnameVerifier(true);
		conduit.setTlsClientParameters(tls);
		Map<String, Object> context = ((BindingProvider) port).getRequestContext();
		context.put("set-jaxb-validation-event-handler", false);
		return port;
	}
}
