package unnamed;

/**
 * One round of a bitsliced circuit over a CipherState held by the implementation.
 */
interface BlockTransform {
	void processBlock(byte[] input, byte[] output);
}
